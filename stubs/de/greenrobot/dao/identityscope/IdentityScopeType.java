package de.greenrobot.dao.identityscope;

/**
 * Stand-in for greenDAO's IdentityScopeType: Session keeps one object per key within a session,
 * None builds a new object on every load.
 */
public enum IdentityScopeType {
    Session, None
}
