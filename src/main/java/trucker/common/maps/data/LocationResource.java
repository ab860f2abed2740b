package trucker.common.maps.data;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;

public final class LocationResource {
    /**
     * Each call returns a new mapped flow over the shared HereSDKManager.locations state.
     */
    public static ChatUseCase$ObserveChats$invoke$$inlined$map$1 observe() {
        StateFlowImpl stateFlowImpl = HereSDKManager.locations;
        return new ChatUseCase$ObserveChats$invoke$$inlined$map$1(stateFlowImpl, 4);
    }
}
