/*
 * Fills missing route hop numbers with "N. * *" lines and writes the hops to output, one per line.
 */
package unnamed

class TraceComplete<T>(val mutableList: MutableList<String>, val output: StringBuilder) :
    ValueCallback<T> {

    override fun onCallback(t: T) {
        mutableList.run {
            if (size !=0){

               if (any { it == null || it == "" }){
                   return
               }
                sortWith(VersionComparator)

                var i = 0
                while (i < size - 1){
                    val index = this[i].split( "\\.".toRegex()).toTypedArray()[0].toInt()
                    val nextIndex = this[i+1].split( "\\.".toRegex()).toTypedArray()[0].toInt()
                    val interval = this[i].split(" ".toRegex())
                        .toTypedArray()[1].trim { it <= ' ' }
                    // nextIp
                    val nextInterval =  this[i+1].split(" ".toRegex())
                        .toTypedArray()[1].trim { it <= ' ' }
                    // The same non-* address on two consecutive hops ends the route, and the
                    // second of them is not written.
                    if(interval == nextInterval && interval != "*"){
                        break
                    }
                    val interval2 = nextIndex - index
                    // Example: for hops 1, 2 and 5 at positions 0 to 2 with i=1, this inserts "3.
                    // * *" at position 2 and "4. * *" at position 3.
                    for (j in 1 until interval2){
                        this.add(index+j-1, "${index+j}. * *")
                    }
                    // skip the placeholder lines just inserted
                    i += interval2
                }
                for (k in 0..i){
                    output.append(this[k]).append("\n")
                }
            }
        }
    }
}
