/*
 * Declares no members. Every photo use case casts it to PhotoSelectionControllerImpl.
 */
package trucker.library.photo.domain;

public interface PhotoSelectionController {

}
