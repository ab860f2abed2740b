package trucker.common.job.intent.domain;

/**
 * Declares no members; LastTimeJobIntentShownRepositoryImpl implements it and holds the stored
 * value.
 */
public interface LastTimeJobIntentShownRepository {
}
