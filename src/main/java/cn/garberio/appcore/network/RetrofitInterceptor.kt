/*
 * Adds the current token as a header to each outgoing OkHttp request, unless the token still
 * equals DEFAULT_TOKEN.
 */
package cn.garberio.appcore.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the signed-in user's token on every request, in the header "token".
 */
object RetrofitInterceptor : Interceptor {

    const val DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN"

    @Volatile
    private var token: String = DEFAULT_TOKEN

    fun setToken(token: String) {
        this.token = token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once into a local, so the check and the header use the same value even if setToken
        // runs meanwhile.
        val token = token
        val request = chain.request()
        if (token == DEFAULT_TOKEN) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("token", token).build())
    }
}
