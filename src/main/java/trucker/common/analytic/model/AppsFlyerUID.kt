/*
 * Wraps a nullable uid string with data-class value equality.
 */
package trucker.common.analytic.model

data class AppsFlyerUID(val uid: String?)
