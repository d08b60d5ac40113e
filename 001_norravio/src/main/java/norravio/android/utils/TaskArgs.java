/*
 * Pairs a TaskRunner owner with the varargs array it was given, stored as that same array.
 */
package norravio.android.utils;

class TaskArgs<Data>  {
    final TaskRunner owner;
    final Data[] args;

    TaskArgs(TaskRunner taskRunner, Data... dataArr) {
        owner = taskRunner;
        args = dataArr;
    }
}
