/*
 * Member-less interface; it declares no operations.
 */
package trucker.feature.heads.up.domain;

public interface HeadingRepository {}
