package trucker.app.domain
