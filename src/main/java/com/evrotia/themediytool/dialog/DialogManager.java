package com.evrotia.themediytool.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs that are showing: BaseDialog adds itself when shown and removes itself when
 * dismissed.
 */
public class DialogManager {

    /**
     * Created with the class, so getInstance needs no lock.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A dialog added twice is listed once; removing one that is not listed changes nothing.
     */
    public synchronized void addDialog(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public synchronized void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }
}
