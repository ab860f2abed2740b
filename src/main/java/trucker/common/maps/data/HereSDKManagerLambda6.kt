/*
 * Declares an empty internal class with no members or behavior.
 */
package trucker.common.maps.data

internal class HereSDKManagerLambda6
