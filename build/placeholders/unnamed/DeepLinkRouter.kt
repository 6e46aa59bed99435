// Build placeholder: linked only while src/main/java's own DeepLinkRouter.kt is in build/excluded-sources.txt.
package unnamed

fun routeLink(ctx: android.content.Context, link: String): Boolean = false
