package app.story.data

/**
 * The stories service's addresses: one base address and the templates that hang off it. A host, the
 * example and the tests set [baseUrl]; it defaults to the stand-in stories server on this machine.
 */
class ApiConfig(baseUrl: String) {
    @JvmField val configUrl = baseUrl + "config/{token}"
    @JvmField val storiesUrl = baseUrl + "stories/{token}"
    @JvmField val analyticsUrl = baseUrl + "analytics/{token}"
    @JvmField val htmlUrl = baseUrl + "html/{html}"

    companion object {
        @JvmStatic var baseUrl = "http://127.0.0.1:8091/"
            set(value) {
                field = value
                current = ApiConfig(value)
            }

        @JvmField var current = ApiConfig(baseUrl)
    }
}
