/*
 * Formats a failed Retrofit response as a message holding its HTTP status code and the text of its
 * error body.
 */
package api.error

import retrofit2.Response

fun Response<*>.buildErrorMessage(): String = "Failed to call API (Error code: ${this.code()}) - ${this.errorBody()?.string()}"
