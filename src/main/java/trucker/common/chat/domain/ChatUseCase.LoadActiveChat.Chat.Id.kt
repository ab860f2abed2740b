package trucker.common.chat.domain
