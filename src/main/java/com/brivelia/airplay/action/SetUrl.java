package com.brivelia.airplay.action;

public class SetUrl extends Command {
	private final String mUrl;
	private final int mStartPosition;

	public SetUrl(String url, int startPosition) {
		mUrl = url;
		mStartPosition = startPosition;
	}

	@Override
	public String getCommandString() {
		// Each header line ends in "\n". The position goes out as the int it was given, with no
		// scaling.
		return constructCommand("play", "Content-Location: " + mUrl + "\nStart-Position: " + mStartPosition + "\n");
	}

	@Override
	public int getCommandType() {
		// Answered like Play: the receiver plays, and the position poll starts.
		return 0;
	}
}
