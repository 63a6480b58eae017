/*
 * Immutable value type wrapping a required name string. Equality and hash code depend only on the
 * name, and toString wraps the name in quotes through TextFormat.build.
 */
package app.event;

import app.ui.TextFormat;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode call name's methods without a null check.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }

        String other = ((Encoding) obj).name;
        return this.name.equals(other);
    }

    @Override
    public final int hashCode() {
        int hash = 0xf4243;
        hash ^= name.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Encoding{name=\"");
        return TextFormat.build(sb, this.name, "\"}");
    }
}
