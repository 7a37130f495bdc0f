/*
 * Holds the AI mode and card speed, each an index from 0 to 2, and stores them as a two-byte
 * record: byte 0 is AI and byte 1 is speed.
 */
import javax.microedition.rms.RecordStore;

/**
 * The game's settings, kept in one record of the phone's record store. With nothing stored, AI is
 * 1 (smart play) and speed is 1 (4 px a frame).
 */
public class SaveData
{
	int AI = 1, speed = 1;

	/**
	 * Reads the stored record, if there is one. A store that cannot be read leaves the values as
	 * they were.
	 */
	public void loadSettings()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("settings", true);
			// MIDP numbers records from 1, so the only record ever added here is record 1.
			if (rs.getNumRecords() > 0)
			{
				byte[] b = rs.getRecord(1);
				AI = b[0];
				speed = b[1];
			}
			rs.closeRecordStore();
		}catch (Exception e) {}
	}

	/**
	 * Writes the values to the record store, replacing the record if there is one.
	 */
	public void saveSettings()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("settings", true);
			// The cast keeps the indexes 0 to 2 that the Options screen supplies.
			byte[] b = {(byte)AI, (byte)speed};
			// Replacing record 1 instead of adding another keeps the store at one record, which
			// loadSettings() relies on.
			if (rs.getNumRecords() > 0) rs.setRecord(1, b, 0, 2);
			else rs.addRecord(b, 0, 2);
			rs.closeRecordStore();
		}catch (Exception e) {}
	}

	public int getAI()
	{
		return AI;
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setAI(int AI)
	{
		this.AI = AI;
	}

	public void setSpeed(int speed)
	{
		this.speed = speed;
	}
}
