/*
 * Empty companion holder; the decoration keeps one static instance of it.
 */
package trucker.library.mvvm.system;

public final class InnerOnlyDividerItemDecoration$Companion {

}
