/*
 * The two targets an ETA can refer to, as stored by ETADisplayRepository.
 */
package trucker.common.guidance.model;

public enum ETADisplay {
    UPCOMING_STOP,
    FINAL_DESTINATION;

    ETADisplay() {
    }

}
