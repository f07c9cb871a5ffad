/*
Task.java

A job that can be run and report on itself,
such as the WebDownload of a url.
*/
public interface Task
{
	/**
	* do the job
	*/
	public void doTask();

	/**
	* a string containing the statistics of the job
	*/
	public String printReport();

	/**
	* a string containing information about the object
	*/
	public String print();
}
