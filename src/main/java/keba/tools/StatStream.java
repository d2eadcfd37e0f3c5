package keba.tools;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;

/** For writing Objects to a File-stream. */
public class StatStream extends FileOutputStream implements Serializable 
{
  /** the identifier of this stream */
  public long id;

  /** constructor */
  public StatStream(String name, long newid) throws FileNotFoundException { 
    // Opening the file here creates or truncates it and throws FileNotFoundException if that
    // fails, so id is set only on success.
    super(name);
    id = newid;
  }

}
