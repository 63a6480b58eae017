package app.reflect;

/**
 * A reference that can hand back the Java class it stands for (ClassReferenceImpl and ReflectiveCallable use it).
 */
public interface JavaClassHolder {
   Class getJClass();
}
