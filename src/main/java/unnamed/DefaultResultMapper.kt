package unnamed

/**
 * The server allowed publishing a date (MyPublishActivity's check): the React publish screen
 * opens, as on the dates page.
 */
object DefaultResultMapper : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        AppRouter.instance().navigate("PublishDatingScreen", null)
    }
}
