/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package trucker.feature.job.intent.data;

public final class JobIntentRepositoryImpl$Companion {
}
