package app.ipc;

/**
 * The remote interface that RemoteServiceProxy stands for over a binder.
 */
public interface RemoteService {
}
