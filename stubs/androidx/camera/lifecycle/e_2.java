// Stand-in for the CameraX process camera provider as CameraController calls it.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import Q2.d_2;
import x.U_2;
import x.q_2;

public class e_2 {

    private final Context context;
    private final List<U_2> bound = new ArrayList<>();

    private e_2(Context context) {
        this.context = context;
    }

    /** getInstance: the future is done at once. */
    public static d_2 s(Context context) {
        e_2 provider = new e_2(context);
        return new d_2<e_2>() {
            public void e(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            public boolean cancel(boolean mayInterrupt) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public e_2 get() {
                return provider;
            }

            public e_2 get(long timeout, TimeUnit unit) {
                return provider;
            }
        };
    }

    /** hasCamera */
    public boolean w(q_2 selector) {
        return context.getPackageManager().hasSystemFeature(selector.feature());
    }

    /** unbindAll */
    public void A() {
        for (U_2 useCase : bound) {
            useCase.bind(null);
        }
        bound.clear();
    }

    /** bindToLifecycle: fails when the device has no camera for the selector. */
    public void n(m_2 owner, q_2 selector, U_2... useCases) {
        if (!w(selector)) {
            throw new IllegalArgumentException("No camera for " + selector.feature());
        }
        for (U_2 useCase : useCases) {
            useCase.bind(selector);
            bound.add(useCase);
        }
    }
}
