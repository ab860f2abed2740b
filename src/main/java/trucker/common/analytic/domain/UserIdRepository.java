package trucker.common.analytic.domain;

public interface UserIdRepository {}
