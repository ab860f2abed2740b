/*
 * Declares no methods; the assessment observer casts it to ActivityResumeControllerImpl.
 */
package trucker.common.route.definition.domain;

public interface ActivityResumeController {
}
