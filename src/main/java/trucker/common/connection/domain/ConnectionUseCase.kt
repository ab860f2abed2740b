/*
 * Turns the repository's system connection state into Connection values, either once (Load) or as
 * a stream (Observe); both cast the repository to SystemConnectionRepositoryImpl, so invoking them
 * with any other implementation throws ClassCastException.
 */
package trucker.common.connection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.model.Connection
import trucker.library.architecture.domain.UseCase

object ConnectionUseCase {

    /**
     * Reads the state once through load(), so later changes are not reflected in the returned
     * Connection.
     */
    class Load(private val repository: SystemConnectionRepository) : UseCase<Unit, Connection> {
        override operator fun invoke(input: Unit): Connection =
            Connection(
                system = (repository as SystemConnectionRepositoryImpl).load()
            )
    }

    /**
     * Exposes the implementation's values as a read-only StateFlow, so each collector first gets
     * the current state, then each later change.
     */
    class Observe(private val repository: SystemConnectionRepository) : UseCase<Unit, Flow<Connection>> {
        // Wraps every system connection state emitted by the repository into a Connection.
        override operator fun invoke(input: Unit): Flow<Connection> =
            (repository as SystemConnectionRepositoryImpl).values.asStateFlow().map { system ->
                Connection(
                    system = system
                )
            }
    }
}
