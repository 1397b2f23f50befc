package mobi.quantum.mvc.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the mvc library's model: holds a list and when it was loaded, reloads it when
 * expired, and tells its observers on the main thread when it changes.
 */
public abstract class DataModel<T> {
    public interface Observer {
        void onDataChanged();
    }

    public List<T> data = new ArrayList<T>();
    public long updateTime;

    private final List<Observer> observers = new ArrayList<Observer>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public abstract void loadData();

    public abstract boolean isExpired();

    public abstract boolean isLoading();

    public void refresh() {
        if (isExpired()) loadData();
    }

    public void setData(List<T> list) {
        data = new ArrayList<T>(list);
        notifyDataChanged();
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyDataChanged() {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Observer observer : new ArrayList<Observer>(observers)) observer.onDataChanged();
            }
        });
    }
}
