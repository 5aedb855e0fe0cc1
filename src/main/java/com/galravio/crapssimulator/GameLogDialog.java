package com.galravio.crapssimulator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class GameLogDialog extends DialogFragment {

    private ListView gameLog;
    /**
     * The list is held statically, not in arguments, so it is shared by every instance and is not
     * restored after the fragment is recreated; newInstance must run first.
     */
    private static ArrayList<String> gameLogList;

    /* stores the log list in a static field and creates the dialog */
    public static GameLogDialog newInstance(ArrayList<String> logList) {

        gameLogList = logList;
        GameLogDialog gameLogDialog = new GameLogDialog();
        return gameLogDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View theView = getActivity().getLayoutInflater().inflate(R.layout.game_log, null);
        gameLog = (ListView) theView.findViewById(R.id.gameLogListView);

        // The adapter wraps the list passed to newInstance, so a null list here fails when the
        // adapter is used.
        gameLog.setAdapter(new ArrayAdapter(getActivity(), R.layout.drawer_list_item, gameLogList));

        return new AlertDialog.Builder(getActivity())
                .setView(theView)
                .setTitle(R.string.game_log)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
