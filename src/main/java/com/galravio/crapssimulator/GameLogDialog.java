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
     * The list is kept in the arguments, so it is restored with the fragment after it is recreated.
     */
    private ArrayList<String> gameLogList;

    /* stores the log list in the arguments and creates the dialog */
    public static GameLogDialog newInstance(ArrayList<String> logList) {

        Bundle args = new Bundle();
        args.putStringArrayList(NewSimulationActivity.GAME_DIALOG, logList);
        GameLogDialog gameLogDialog = new GameLogDialog();
        gameLogDialog.setArguments(args);
        return gameLogDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View theView = getActivity().getLayoutInflater().inflate(R.layout.game_log, null);
        gameLog = (ListView) theView.findViewById(R.id.gameLogListView);

        // The adapter wraps the list passed to newInstance.
        gameLogList = getArguments().getStringArrayList(NewSimulationActivity.GAME_DIALOG);
        gameLog.setAdapter(new ArrayAdapter(getActivity(), R.layout.drawer_list_item, gameLogList));

        return new AlertDialog.Builder(getActivity())
                .setView(theView)
                .setTitle(R.string.game_log)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
