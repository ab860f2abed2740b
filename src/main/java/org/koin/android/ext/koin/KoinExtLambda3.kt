/*
 * Supplies the Koin factory bodies for KoinExtLambda2's context declaration, returning the same
 * captured Context on every call.
 */
package org.koin.android.ext.koin

import android.app.Application
import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Singleton definitions that hand out the captured context; classId 0 returns it as the Application.
class KoinExtLambda3(@JvmField val captured: Context, @JvmField val classId: Int) :
   Function2<Scope, ParametersHolder, Any> {

   /**
    * Scope and parameters are ignored. Id 0 throws ClassCastException if the context is not an
    * Application; any other id returns it unchanged.
    */
   override fun invoke(scope: Scope, holder: ParametersHolder): Any {
      return when (classId) {
         0 -> captured as Application
         else -> captured
      }
   }
}
