/*
 * Abstract subclass of TaskBase that declares no members of its own.
 */
package app.text;

import app.tasks.TaskBase;

public abstract class AbstractSearchBase extends TaskBase {
}
