package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** Stand-in for the today step counter's ISportStepInterface: today's step count from the service. */
public interface ISportStepInterface {
    int getCurrentTimeSportStep() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        public static ISportStepInterface asInterface(IBinder binder) {
            return binder instanceof ISportStepInterface ? (ISportStepInterface) binder : null;
        }
    }
}
