package trucker.feature.legal.domain;

public interface EulaSignedRepository {
}
