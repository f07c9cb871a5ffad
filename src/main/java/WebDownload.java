import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;

/**
* This is a utility class that you can use to do basic downloading of stuff,
* (i.e., HTML pages, images, etc...) from a URL.
* 
* @see java.net.URL
* 
*/
public class WebDownload implements Task {

   /**
   * The URL string of the resource to download 
   */
   private String url;

   /**
   * The time at which the download started.
   */
   private java.util.Date startTime;

   /**
   * The time when the download finished.
   */
   private java.util.Date finishTime;
  
   /**
   * The name of the file we are creating when the download takes place 
   */
   private String fileName;

   /**
   * The path of a directory on the local machine to save the file.
   */
   private String directoryName = "";
   
   /**
   * default [false] :
   * whether we should overwrite a local file if we are saving
   * to a location where there is already a local file with the same name. 
   */  
   private boolean overwriteFiles = false;

   /**
   * default [true] :
   * whether we should try to reget existing files
   * (i.e., try to download them again, replacing the one that is locally saved)
   * If this is set to false, and there is already a local file saved with the 
   * exact name as the one we are going to save to, then the download fails
   * and the reason is reported when you call the printReport() method on this object.
   * If set to true, then this will not matter.
   */  
   private boolean regetExisting;


   /**
   * A stringbuffer to keep record of any errors that occur while doing the download.
   */
   private StringBuffer errorMessage;

   /**
   * The protocol type that was used to do the downloading
   * (http,file,ftp,etc)
   */
   private String protocol;

   /**
   * The http response code from the server (if it was a http download)
   */
   private int httpResponseCode;

   /**
   * The http response message from the server (if it was a http download)
   */
   private String httpResponseMessage;

   /**
   * The http contentType from the server (if it was a http download)
   */
   private String httpContentType;

   /**
   * The http content length , if known (if it was a http download)
   */
   private int httpContentLength;
   
   /**
   * The http content encoding , if known (if it was a http download)
   */
   private String httpContentEncoding;

   /**
   * The total number of bytes actually read during the download
   */
   private long bytesRead;
   
   /**
   * The number of bytes that are to be read from the stream in one 
   * chunk. 
   */
   private static int CHUNK_SIZE = 10000;
   
   /**
   * DEFAULT_FILE_NAME
   * <p>
   * The default name for of the downloaded file, 
   * if we cannot figure out the real one (weird )
   */   
   private String DEFAULT_FILE_NAME = "index";
   
   /**
   * The string we use to print out a progress notifier while getting a page from its url
   * Only comes on if the showProgress field is set to true 
   */
   private String PROGRESS_MARKER = ".";
   
   /**
   * If some error occured during the download, this variable will hold a description of why
   * it happened.  
   */   
   private String failureCause;

   /**
   * Whether the download was successful or not.
   */
   private boolean wasSuccessful;


   /**
   * Whether the download has already started downloading.
   */
   private boolean hasStarted;

   /**
   * Whether the download has already finished downloading.
   */
   private boolean hasFinished;

   /**
   * Whether we should show some indication to the user that the downloading process is
   * working, i.e., downloading from the url source.
   * field is by default set to true;  
   */
   private boolean showProgress = true;

   /**
   * we use the systems newline character
   */   
   public static String NEWLINE = System.getProperty("line.separator");


   /**
   * Default constructor.
   */
   public WebDownload() {
      initialize();
   }

   /**
   * Constructor, another way to do it, if you want to pass in the url at this stage.
   * 
   * @param url the URL of the resource we wish to download
   */
   public WebDownload(String url) {
      initialize();
      setUrl(url);
   }

   /**
   * Does the initialization.
   * This is a separate method, so that we have a way to 
   * reinitialize any object to its default states
   */
   public void initialize() {
       // Options are set first and reset() then clears only per-download results. Overwrite,
       // reget, progress and directory settings therefore survive setUrl() between downloads; the
       // progress marker is touched by neither.
       overwriteFiles = false;
       regetExisting = true;
       this.showProgress = true;
       directoryName = "";

       // reset the download related stuff
       reset();
   }

   /**
   * Resets the object, so when we want to do another download, we dont have to call every method again
   *
   */
   public void reset() {
       protocol = "";
       httpContentType = "";
       httpContentLength = 0;
       httpContentEncoding = "";
       httpResponseCode = 0;
       httpResponseMessage = "";
       bytesRead = 0L;
       fileName = "";
       failureCause = "";
       errorMessage = new StringBuffer("");
       hasStarted = false;
       wasSuccessful = false;
       hasFinished = false;
       url = "";
       // Date(0) marks a time as not yet recorded; getDownloadDuration() relies on this.
       startTime = new Date(0);
       finishTime = new Date(0);
   }
   
   
   /**
   * Returns the current defined url target to download
   */
   public String getUrl() {
       return url;
   }
   
   /**
   * Set the url to download
   */
   public void setUrl(String url) {

       // first reset any download specific stuff
       reset();

       // and then change the url....
       if(url.toLowerCase().startsWith("www.")) {
           this.url = new StringBuffer().append("http://").append(url).toString();
       }
       else {
           this.url = url;
       }
   }
   
   /**
   * Allows the user to explicitly set the name for the file 
   */
   public void setLocalFileName(String fileName) {
       // setUrl() calls reset(), which clears this name, so call this after setting the url. The
       // name replaces the one derived from the url but still gets the directory prefix and,
       // without overwriting, a numeric suffix.
       this.fileName = fileName;
   }

   /**
   * Allows the user to specify the directory where the download 
   * will be saved in.
   */
   public boolean setLocalDirectory(String directoryName) {
       File f = new File(directoryName);
       if(!f.exists()) return false;
       if(!f.isDirectory()) return false;

       // Only one trailing separator is removed because download() adds exactly one: "/tmp/" is
       // stored as "/tmp" and the file goes to "/tmp/index.html". On a false return the previous
       // directory stays in place.
       if(directoryName.endsWith(File.separator)) {
           this.directoryName = directoryName.substring(0,directoryName.length()-1);
       }
       else {
           this.directoryName = directoryName;
       }
       return true;
   }

   /**
   * Whether the download was indicated as successful
   */
   public boolean wasSuccessful() {
       return wasSuccessful;
   }

   /**
   * sets the reget existing flag to true.
   */
   public void regetExisting() {
       regetExisting = true;
   }

   /**
   * set the reget existing flag explicitly
   */
   public void regetExisting(boolean regetExisting) {
       this.regetExisting = regetExisting;
   }

   /**
   * sets the overwrite existing flag to true.
   */
   public void overwrite() {
       overwriteFiles = true;
   }

   /**
   * Explicitly sets the overwrite existing flag 
   */
   public void overwrite(boolean overwriteFiles) {
       this.overwriteFiles = overwriteFiles;
   }
   
   /**
   * Activate the showProgress flag
   */
   public void showProgress() {
       showProgress = true;
   }
   
   /**
   * Explicitly set the showProgress flag
   */
   public void showProgress(boolean showProgress) {
        this.showProgress = showProgress ;
   }
   
   /**
   * Set the progress marker string
   */
   public void setProgressMarker(String marker) {
        PROGRESS_MARKER = marker;
   } 

   /**
   * Returns the average download speed in bytes per millisecond
   * (roughly KBytes/second).
   * <p>
   * NOTE: This will return 0 if the download was not successful,
   * or took less than a millisecond.
   */
   public float getAverageSpeed() {
       if(!wasSuccessful) return 0;
       if(this.getDownloadDuration() == 0) return 0;

       // Bytes per millisecond: 50,000 bytes in 2,000 ms give 25.0, that is 25,000 bytes per
       // second, which the report labels as kbyte/s.
       return (float) this.bytesRead / this.getDownloadDuration(); // in bytes per millisecond
   }

   /**
   * The doTask method is defined in the Task interface.
   * For this class it simply does the download.
   */
   public void doTask() {
       // Runs the whole download on the calling thread and returns only when it has finished or
       // failed.
       download();
   }


   /**
   * Download.
   */
   public void download() {

       // Set first so that a failed attempt still counts as started. The failure paths below
       // record failureCause, append to errorMessage and set finishTime, so printStatistics() can
       // show what happened and how long it took.
       hasStarted = true;

       // set the start time
       startTime = new Date();

       URL url = null;
       URLConnection urlConn = null;
       HttpURLConnection httpUrlConn = null;
       
       try {
          // A string with no known scheme fails here and ends the attempt before any connection is
          // made.
          url = new URL(this.url);
          protocol = url.getProtocol();
       } catch(MalformedURLException f) { 
           failureCause = "Illegal Url";
           errorMessage.append(f);

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true; // has finished failed....
           return; 
       }

       try {
           urlConn = url.openConnection();
       } catch(IOException e) {   
           failureCause = "Couldnt create a connection";
           errorMessage.append(e);

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }

       try {
           urlConn.connect();
       } catch(UnknownHostException w) {
           failureCause = new StringBuffer()
                                    .append("The host '")
                                    .append(url.getHost())
                                    .append("' could not be found")
                                    .toString();
           errorMessage.append(w);

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true; // has finished failed....
           return;
           
       } catch(IOException q) {
           failureCause = "Couldnt establish a connection to URL";
           errorMessage.append(q);

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }

       // Only plain "http" reads the status line and content headers. Any other protocol, https
       // included, skips the status checks below and keeps the empty defaults from reset().
       if(url.getProtocol().equalsIgnoreCase("http")){
           httpUrlConn = (HttpURLConnection)urlConn;

           try {
               // A reply that is not valid HTTP gives -1 here, and an IOException leaves the 0 set
               // by reset(). Both land in the non-2xx branch below as a refused request.
               httpResponseCode = httpUrlConn.getResponseCode();
               httpResponseMessage = httpUrlConn.getResponseMessage();
           }
           catch(IOException ignored) {
               // ignored, the response code then stays 0 and is
               // treated as a refused request below
           }

           // check if we have a 404 not found exception
           if(httpResponseCode == 404) {
               // 404 is tested before the general 2xx range check so that it gets its own failure
               // cause and message.
               finishTime = new Date();
               wasSuccessful = false;
               hasFinished = true;
               failureCause = "file not found on server";
               errorMessage.append(new StringBuffer()
                                            .append("Message from host '")
                                            .append(url.getHost())
                                            .append("'")
                                            .append(NEWLINE)
                                            .append(httpResponseCode)
                                            .append(" ")
                                            .append(httpResponseMessage)
                                            .toString());
               return;
           }

           // check if its not a normal 2xx message
           if(httpResponseCode < 200 || httpResponseCode > 299) {
               finishTime = new Date();
               wasSuccessful = false;
               hasFinished = true;
               failureCause = "server refused request";
               errorMessage.append(new StringBuffer()
                                        .append(NEWLINE)
                                        .append("Server refused request : ")
                                        .append(NEWLINE)
                                        .append("Server response code   : ")
                                        .append(httpResponseCode)
                                        .append(NEWLINE)
                                        .append("Server response message: ")
                                        .append(httpResponseMessage)
                                        .append(NEWLINE)
                                        .toString()
                                        );
               return;
           }

           // The startsWith calls below need a non-null type, hence the empty-string replacement.
           httpContentType = httpUrlConn.getContentType();
           if(httpContentType == null) {
               // the server sent no content type
               httpContentType = "";
           }
           // The content length is -1 when the server does not send it, and is reported as is.
           httpContentLength = httpUrlConn.getContentLength();
           // May be null when no encoding header is sent; the report then shows "null".
           httpContentEncoding = httpUrlConn.getContentEncoding();
       }

       // The extension comes only from the content type. For any protocol other than plain http
       // the type stays empty from reset(), so no extension is added.
       String extension = "";
       if(httpContentType.startsWith("text")) {
        extension = ".txt";
       }else if(httpContentType.startsWith("application")){
        extension = ".app";
       }else{
        extension = "";
       }

       // extract the file directory and the file
       StringBuffer fileNameBuf = new StringBuffer(url.getFile());
       
       // check if its a directory name or something....
       if(fileNameBuf.toString().trim().endsWith(("/"))) {
           // this is a directory we have
        if(httpContentType.trim().equalsIgnoreCase("text/html")) {
           // A path ending in '/' names no file, so a default name is appended: "/docs/" served as
           // text/html becomes "/docs/index.html", which the cut at the last '/' reduces to
           // "index.html". Other text types give "index.txt"; anything else gets the extension
           // chosen above.
           fileNameBuf.append(new StringBuffer()
                                       .append(DEFAULT_FILE_NAME)
                                       .append(".html")
                                       .toString()
                                       );
        }
        else if(httpContentType.startsWith("text")) {
           fileNameBuf.append(new StringBuffer()
                                       .append(DEFAULT_FILE_NAME)
                                       .append(".txt")
                                       .toString()
                                       );
        }
        else {
            fileNameBuf.append(new StringBuffer()
                                       .append(DEFAULT_FILE_NAME)
                                       .append(extension)
                                       .toString()
                                       );
        }
       }

       // finally check if our local file name string is empty
       if(fileNameBuf.toString().trim().equalsIgnoreCase("")) {
           fileNameBuf.append(new StringBuffer()
                                       .append(DEFAULT_FILE_NAME)
                                       .append(extension)
                                       .toString()
                                       );
       }

       // get rid of illegal characters,(this covers the windows ones
       // but does a check for sanity on the unix stuff too)
       fileNameBuf = new StringBuffer(fileNameBuf
                                             .toString()
                                             .substring(fileNameBuf
                                             .toString()
                                             .lastIndexOf('/')+1)
                                             .replace('\\','-')
                                             .replace('%','-')
                                             .replace('=','-')
                                             .replace('?','-')
                                             .replace('*','-')
                                       );
       
       // User supplied a completely new filename to replace
       // the one we could have extracted from url...
       // (read: the one that everyone will see saved locally on their hard disk)

       if(fileName == "") {
           // The name derived from the url, cut after the last '/' with the listed characters
           // turned into '-'. The query string from getFile() is kept, so "/cgi/find?q=a=b"
           // becomes "find-q-a-b". With no '/' at all, lastIndexOf gives -1 and the whole string
           // is kept.
           fileNameBuf = new StringBuffer(fileNameBuf.toString());
       }
       else {
           fileNameBuf = new StringBuffer(this.fileName);
       }

       // attach the users indicated directory, if any:
       if(directoryName != "") {
           fileNameBuf.insert(0,directoryName + File.separator);
       }

       // store in a temporary var, in case we need to 
       // append a number in the case no overwriteFlag was set
       String originalPartOfFileName = fileNameBuf.toString();

       // now if the user had set the regetExisting file to false
       // we have to check if the local file exists, if it does
       // the download fails
       if(new File(fileNameBuf.toString()).exists() && regetExisting == false) {
           // Reached only when the unnumbered name exists and regetExisting is false. This check
           // runs before the numbering loop below, so it fails the download whatever
           // overwriteFiles says.
           this.failureCause = "File exists and reget flag is false";
           errorMessage.append("A file of the given name already exists and the ");
           errorMessage.append("'regetExisting' flag of the object is set to false. ");
           errorMessage.append("In other words the object is not supposed to download ");
           errorMessage.append("files where the local file already exists. ");
           errorMessage.append("You can use the WebDownload.regetExisting() method");
           errorMessage.append("to change this behavior. ");

           this.wasSuccessful = false;
           this.finishTime = new Date();
           this.hasFinished = true;

           return;
       }

       // check if we already have a locally saved file on the computer with the same
       // name as the file we are about to get
       int i = 0;
       if(!overwriteFiles) {
        // Without the overwrite flag, a numeric suffix is put after the whole name, extension
        // included, and counted up until no file of that name exists: "dir/index.html" becomes
        // "dir/index.html.1", then "dir/index.html.2". Each try restarts from
        // originalPartOfFileName, so suffixes never pile up as ".1.2".
        while(new File(fileNameBuf.toString()).exists()) {
                i++;
                fileNameBuf.setLength(0);
                fileNameBuf.append(originalPartOfFileName);
                fileNameBuf.append(".").append(i);
            }
       }

       // From here on fileName holds the full local path, directory and any suffix included, and
       // this is what getFileName() returns.
       fileName = fileNameBuf.toString();
       
       // check if the local file name is actually a directory
       // on the local machine. if it is, then cause a failure
       File localFileNameToSaveTo = new File(fileNameBuf.toString());
       // With overwriteFiles false the numbering loop only stops on a name that does not exist, so
       // this branch can only be reached when overwriting is on and the chosen name is an existing
       // directory. It fails before any input stream is opened.
       if(localFileNameToSaveTo.isDirectory()) {

           this.wasSuccessful = false;
           this.failureCause = "Local file name is a directory";
           errorMessage.append(new StringBuffer()
                                        .append("The local file name '")
                                        .append(this.fileName)
                                        .append("' is a directory")
                                        .toString());

           this.finishTime = new Date();
           return;
       }

       // try opening the input stream
       InputStream in;
       try {
           in = urlConn.getInputStream();
       }catch(IOException x) {
           failureCause = "Couldnt open the inputstream";
           errorMessage.append(x);

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }

       FileOutputStream out;
       try {
           // Opening the stream truncates an existing file of this name, which is how overwriting
           // replaces an earlier download.
           out = new FileOutputStream(localFileNameToSaveTo);
       }catch(FileNotFoundException e) {
           failureCause = "Local save path is invalid";
           errorMessage.append(e.toString());
           errorMessage.append(" The path given for saving the downloaded file ");
           errorMessage.append("locally (");
           errorMessage.append(localFileNameToSaveTo.toString());
           errorMessage.append(") is not valid. ");
           errorMessage.append("This may mean that one or more of the directories in the ");
           errorMessage.append("path does not exist. or that the file name has illegal");
           errorMessage.append("characters in it.");
           try { in.close(); }catch(IOException ignored) { }

           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }catch(IOException e) {
           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }

       // reset the chunk byte counter...
       i = 0;
      
       try {
           int nextByte = in.read();
           // Bytes are read one at a time; the inner loop only groups them into chunks of
           // CHUNK_SIZE, so bytesRead is updated and one progress marker printed per chunk. For
           // 25,000 bytes this gives chunks of 10,000, 10,000 and 5,000, three markers and a
           // bytesRead of 25,000. For exactly 20,000 bytes the second chunk ends on end of stream,
           // so only two markers appear. An empty stream prints no marker and still leaves an
           // empty local file and a successful result.
           while(nextByte != -1) {

               while(nextByte != -1 && i < CHUNK_SIZE) {
                   out.write(nextByte);
                   nextByte = in.read();
                   i++;
               }
               bytesRead += i;

               // reset i
               i = 0;
               // The marker is printed without a newline, so markers build up on one line.
               if(showProgress) System.out.print(PROGRESS_MARKER);
           }
           // a connection that ends before the length the server announced gives a partial file
           if(bytesRead < httpContentLength) {
               throw new IOException("Stream ended after " + bytesRead + " of " + httpContentLength + " bytes");
           }
       }catch(IOException e) {
           failureCause = "problem reading from the stream";
           errorMessage.append(e);
           try { out.close(); in.close(); }catch(IOException ignored) { }
           
           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }
       try {
           in.close();
           out.close();
       }catch(IOException e) {
           failureCause = "problem closing the streams";
           errorMessage.append(e);
           // also if this happened then we could have problems
           // reading or seeing the file in its totality..
           
           wasSuccessful = false;
           finishTime = new Date();
           hasFinished = true;
           return;
       }

       // must have been successful
       finishTime = new Date();
       wasSuccessful = true;
       hasFinished = true;
   }

   /**
   * An interface method that just returns a string containing
   * download statistics.
   *
   * @return a string containing all the useful statistics about
   * the download.
   */
   public String printReport() {
       return printStatistics();
   }

   /**
   * Print statistics.
   */
   public String printStatistics() {

       StringBuffer statisticsBuf = new StringBuffer("");
       statisticsBuf.append(NEWLINE);
       statisticsBuf.append("Attempted to get resource >");
       statisticsBuf.append(this.url);
       statisticsBuf.append(NEWLINE);
       statisticsBuf.append("And saving to file name   >");
       statisticsBuf.append(this.fileName);
       statisticsBuf.append(NEWLINE);
       statisticsBuf.append("in the directory          >");
       statisticsBuf.append(this.directoryName);
       statisticsBuf.append(NEWLINE);

       if(this.wasSuccessful) {
           statisticsBuf.append("Result of the download    >");
           statisticsBuf.append("SUCCESS");
           statisticsBuf.append(NEWLINE);
       }
       else {
           statisticsBuf.append("Result of the download    >");
           statisticsBuf.append("FAILURE");
           statisticsBuf.append(NEWLINE);
       }

       statisticsBuf.append("Download duration (s)            >");
       // Milliseconds turned to seconds, e.g. 2,500 ms shows as 2.5.
       statisticsBuf.append(getDownloadDuration()/1000f);
       statisticsBuf.append(NEWLINE);
       statisticsBuf.append("Total bytes read                 >");
       statisticsBuf.append(bytesRead);
       statisticsBuf.append(NEWLINE);
       statisticsBuf.append("Average download speed (kbyte/s) >");
       statisticsBuf.append(getAverageSpeed());
       statisticsBuf.append(NEWLINE);

       if(!failureCause.equals("")) {
           statisticsBuf.append("Cause of download failure        >");
           statisticsBuf.append(this.failureCause);
           statisticsBuf.append(NEWLINE);
       }



       statisticsBuf.append("Protocol used         >");
       statisticsBuf.append(this.protocol);
       statisticsBuf.append(NEWLINE);

       statisticsBuf.append("Http Content Type     >");
       statisticsBuf.append(this.httpContentType);
       statisticsBuf.append(NEWLINE);

        statisticsBuf.append("Http Content Length   >");
        statisticsBuf.append(this.httpContentLength);
        statisticsBuf.append(NEWLINE);

        statisticsBuf.append("Http Content Encoding >");
        statisticsBuf.append(this.httpContentEncoding);
        statisticsBuf.append(NEWLINE);
            
        statisticsBuf.append("Start Time   >");
        statisticsBuf.append(startTime);
        statisticsBuf.append(NEWLINE);

        statisticsBuf.append("Finish Time  >");
        statisticsBuf.append(this.finishTime);
        statisticsBuf.append(NEWLINE);

        if(!this.errorMessage.toString().equals("")) {
            statisticsBuf.append("Error Messages generated during the download >");
            statisticsBuf.append(NEWLINE);
            statisticsBuf.append(errorMessage.toString());
            statisticsBuf.append(NEWLINE);
        }

        statisticsBuf.append("");
        statisticsBuf.append("");
        statisticsBuf.append("");

       return statisticsBuf.toString();
   }

   /**
   * Get the name of the file that we saved the information 
   * (if the download was successful)
   */
   public String getFileName() {
       return fileName;
   }

   /**
   * return the amount of time the download took in milliseconds
   */
   public long getDownloadDuration() {
       
       // A zero time is the Date(0) left by reset(), so the duration stays 0 until both the start
       // and the finish of an attempt are recorded.
       if(this.finishTime.getTime() == 0) return 0;
       if(this.startTime.getTime() == 0 ) return 0;

       return this.finishTime.getTime() - this.startTime.getTime();
   }

   /**
   * print a beginning message, giving the users any details about the 
   * download, such as which url and the 'dots' after every block of CHUNK_SIZE
   * is read
   * <p>
   * returns the string regardless, and you print it where you need to
   */
   public String printStartMessage() {
   
       StringBuffer startBuf = new StringBuffer("");
       startBuf.append("Attempting to get ").append(url);
       if(showProgress) {
           // Each marker stands for CHUNK_SIZE bytes, except the last one, which may stand for
           // fewer.
           startBuf.append(", each [").append(PROGRESS_MARKER).append("]");
           startBuf.append("=").append(CHUNK_SIZE).append(" bytes");
       }
       else {
           startBuf.append(" (no progress marker)");
       }
       startBuf.append(NEWLINE);
      
       return startBuf.toString();
   }

   /**
   * An interface method that just calls print Statistics
   *
   * @return a string containing information about the object
   */
   public String print() {
       return printStatistics();
   }

   /**
   * Printable version of the object
   */
   public String toString() {
       StringBuffer retVal= new StringBuffer("");
       retVal.append("resource download ");
       retVal.append("(url=");
       retVal.append(url);
       retVal.append(")");
       retVal.append(" --> \"");
       // after a download, fileName already starts with the directory
       if(!directoryName.equals("") && !fileName.startsWith(directoryName + File.separator)) {
           retVal.append(directoryName);
           retVal.append(File.separator);
       }
       retVal.append(fileName);
       retVal.append("\"");

       if(wasSuccessful) {
           retVal.append(" -successful-");
       }
       else {
           retVal.append(" -failed-");
       }

       retVal.append(" took:");

       retVal.append(getDownloadDuration()/1000f);
       retVal.append("s");

       retVal.append(", size:");
       retVal.append(bytesRead);
       
       if(!httpContentType.equals("")) {
           retVal.append(", content:");
           retVal.append(httpContentType);
        }
 
        retVal.append(" -at- ");
        retVal.append(this.startTime);
        retVal.append(NEWLINE);
        
       retVal.append(""); // for consistency
       return retVal.toString();

   }

   /**
   * main method for demonstration and/or testing it.
   *<p>
   * Usage: java WebDownload url [dir] 
   *      dir: an optional parameter specifying the directory to save the URL download
   *      if no directory is supplied, the default current directory will be used. 
   */
   public static void main(String[] args) throws Exception {

       String usage = "usage: java WebDownload url [dir]";
       String dir = "";
       
       if(args.length == 0 ) {
           System.out.println(usage);
           System.exit(-1);
       }
       // The directory is taken only when there are exactly two arguments. Otherwise dir stays
       // empty, and setLocalDirectory() rejects it because an empty name is not an existing
       // directory. The notice below is then printed and the file goes to the working directory.
       if(args.length == 2) {
           dir = args[1];
       }

       String url = args[0];
       WebDownload w = new WebDownload(url);
       w.showProgress();        // show the program is working

       if(!w.setLocalDirectory(dir)) {
           System.out.println("The directory you specified was not found,");
           System.out.println("using the current directory instead.");
       }

       System.out.println(w.printStartMessage());    
       w.download();
       System.out.println(w.printStatistics());
       System.out.println(w.toString());          
    }
}
