/*
 * Pairs a name with a property map and compares, hashes and prints instances by both parts. The
 * static newBuilder creates a CelestialOrbitData, sets its data field to the given name and clears
 * its extra field. ofName gives a descriptor with an empty map.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

import app.celestial.CelestialOrbitData;

public final class FieldDescriptor {
   public final String name;
   public final Map properties;

   public FieldDescriptor(String name, Map properties) {
      this.name = name;
      this.properties = properties;
   }

   public static CelestialOrbitData newBuilder(String name) {
      CelestialOrbitData builder = new CelestialOrbitData();
      builder.extra = null;
      builder.data = name;
      return builder;
   }

   public static FieldDescriptor ofName(String name) {
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof FieldDescriptor)) {
         return false;
      } else {
         String otherName = ((FieldDescriptor)other).name;
         // Both the name and the whole property map must be equal. A different name returns false
         // before the maps are compared.
         return !this.name.equals(otherName)?false:this.properties.equals(((FieldDescriptor)other).properties);
      }
   }

   @Override
   public final int hashCode() {
      // Mixes the two hashes the way equals compares them, so equal descriptors share a hash code.
      return this.name.hashCode() * 31 + this.properties.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("FieldDescriptor{name=");
      builder.append(this.name);
      builder.append(", properties=");
      // Only the map's values are printed. Keys are left out, so a map such as {a=1} shows as [1].
      builder.append(this.properties.values());
      builder.append("}");
      return builder.toString();
   }
}
