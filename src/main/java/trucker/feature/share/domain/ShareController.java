/*
 * Declares no methods; ShareControllerImpl is the implementation the share use cases rely on.
 */
package trucker.feature.share.domain;

public interface ShareController {

}
