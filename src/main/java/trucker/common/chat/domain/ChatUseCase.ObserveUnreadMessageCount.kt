package trucker.common.chat.domain

import kotlinx.coroutines.flow.Flow

import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.library.architecture.domain.UseCase

class ObserveUnreadMessageCount internal constructor(
  private val unreadMessageCount: ChatStoreUseCase.ObserveUnreadMessageCount
) : UseCase<Unit, Flow<UInt>> {

  override fun invoke(input: Unit): Flow<UInt> {
    return unreadMessageCount(Unit)
  }
}
