package unnamed

/** Starts the mirror again when no start has been reported since it was asked for. */
class MirrorRetryTask(val controller: CastReporter) : Runnable {
    override fun run() {
        if (CastSourceState.mirrorRequested && CastSourceState.startTime < controller.mirrorStartTime) {
            controller.logger.i("MirrorController", "retry startMirror")
            controller.sourceOne.startMirror(controller.mirrorInfo)
        }
    }
}
