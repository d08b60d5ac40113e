/*
 * Drives a single info panel in the activity layout. The constructor looks up the panel, its
 * progress bar and its text view once. It must run after the activity's content view is set, or
 * the panel lookup yields null and the nested lookups fail. showInfoBoard then switches the panel
 * among the hidden, loading, network-error and empty-folder states.
 */
package norravio.android.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.common.Preconditions;

public class FileListInfoBoardDelegate {

	public enum InfoBoardOption {
		INVISIBLE, LOADING, NETWORK_ERROR, EMPTY_FOLDER
	}

	private LinearLayout infoBoard_;
	private ProgressBar infoBoardProgressBar_;
	private TextView infoBoardText_;

	public FileListInfoBoardDelegate(Activity activity) {
		this.infoBoard_ = (LinearLayout) activity.findViewById(R.id.info_board);
		this.infoBoardProgressBar_ = (ProgressBar) infoBoard_
				.findViewById(R.id.info_board_progress);
		this.infoBoardText_ = (TextView) infoBoard_
				.findViewById(R.id.info_board_txt);
	}

	public void showInfoBoard(InfoBoardOption option) {
		switch (option) {
		case INVISIBLE:
			// Only the panel is hidden, and its layout space is kept; the bar and text keep their
			// last state for the next time it is shown.
			infoBoard_.setVisibility(View.INVISIBLE);
			break;
		case LOADING:
			// LOADING is the only state that shows the spinner, while the other visible states set
			// it to GONE.
			infoBoardProgressBar_.setVisibility(View.VISIBLE);
			infoBoardText_.setText(R.string.downloading_latest_file_list);
			infoBoard_.setVisibility(View.VISIBLE);
			break;
		case NETWORK_ERROR:
			infoBoardProgressBar_.setVisibility(View.GONE);
			infoBoardText_.setText(R.string.network_error_unable_to_load_folder);
			infoBoard_.setVisibility(View.VISIBLE);
			break;
		case EMPTY_FOLDER:
			infoBoardProgressBar_.setVisibility(View.GONE);
			infoBoardText_.setText(R.string.empty_list);
			infoBoard_.setVisibility(View.VISIBLE);
			break;
		default:
			// No current enum value reaches this line; a value added later without its own case
			// fails this check.
			Preconditions.checkState(false, "Unknown option: " + option);
		}
	}
}
