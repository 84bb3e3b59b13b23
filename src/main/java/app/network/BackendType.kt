package app.network

/**
 * The two backends the app talks to. Each base URL is read from its system property whenever it is
 * used, so the app can be pointed at another backend without a rebuild.
 */
enum class BackendType(private val property: String, private val defaultUrl: String) {
    BFF("backend.bff", "https://api.example:8080"),
    PHP("backend.php", "https://www.app-backend.example");

    /**
     * System.getProperty falls back to the default only when the property is unset; an empty value
     * set is used as is.
     */
    val baseUrl: String
        get() = System.getProperty(property, defaultUrl)
}
