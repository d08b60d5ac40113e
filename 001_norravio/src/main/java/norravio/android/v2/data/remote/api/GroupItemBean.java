package norravio.android.v2.data.remote.api;

class GroupItemBean {

}
