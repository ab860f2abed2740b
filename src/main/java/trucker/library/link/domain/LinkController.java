/*
 * Empty interface; the Open use case casts it to its implementation.
 */
package trucker.library.link.domain;

public interface LinkController {

}
