package trucker.library.mvvm.system

/**
 * The row diff the app's list adapters pass as NOPMDCAdapter() (R8 had merged it into slf4j's
 * NOPMDCAdapter): rows diffed by equality, as [EqualsDiffCallback].
 */
class NOPMDCAdapter<T : Any> : EqualsDiffCallback<T>()
