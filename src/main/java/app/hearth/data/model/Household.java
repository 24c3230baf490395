/*
 * Immutable value for one household: id, name, invite code and a member map, with equals, hashCode
 * and toString each built from the same four fields.
 */
package app.hearth.data.model;

import java.util.Objects;

import java.util.LinkedHashMap;

public final class Household {
    public final String id;
    public final String name;
    public final String inviteCode;
    /**
     * Raw map of members; equality uses map equality, so two households with the same entries in a
     * different insertion order still compare equal.
     */
    public final LinkedHashMap members;

    public Household(String id, String name, String inviteCode, LinkedHashMap members) {
        this.id = id;
        this.name = name;
        this.inviteCode = inviteCode;
        this.members = members;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Household) {
                Household household = (Household) obj;
                // All four fields are dereferenced, so none may be null or equals throws
                // NullPointerException.
                if (this.id.equals(household.id) && this.name.equals(household.name) && this.inviteCode.equals(household.inviteCode) && this.members.equals(household.members)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.name, this.inviteCode, this.members);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Household(id=").append(this.id).append(", name=").append(this.name).append(", inviteCode=");
        builder.append(this.inviteCode);
        builder.append(", members=");
        builder.append(this.members);
        builder.append(")");
        return builder.toString();
    }
}
