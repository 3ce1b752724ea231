package app.ui.support;

/**
 * Marks a class that writes dependencies into the members of T (the role of dagger.MembersInjector).
 */
public interface MemberInjector<T> {
}
