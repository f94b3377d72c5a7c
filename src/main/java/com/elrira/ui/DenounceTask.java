/*
 * Sends a report off the main thread. It builds a Denounce from the reason and the session user's
 * id, then passes it with the fragment's item to the application's itemService. The result is
 * ignored.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.commons.utils.Denounce;
import com.elrira.utils.SessionManager;

final class DenounceTask extends AsyncTask
{

    protected final Object doInBackground(Object params[])
    {
        // The varargs array is the String array that DenounceDialogFragment passes, with the
        // reason at index 0.
        String reason = ((String[]) params)[0];
        Denounce denounce = new Denounce();
        denounce.setText(reason);
        denounce.setUser(SessionManager.getInstance(fragment.getActivity()).getUser().getId());
        fragment.app.itemService.denounceItem(fragment.item, denounce);
        return null;
    }

    protected final void onPostExecute(Object result)
    {
    }

    private DenounceDialogFragment fragment;

    DenounceTask(DenounceDialogFragment fragment)
    {
        this.fragment = fragment;
    }

}
