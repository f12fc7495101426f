package demo.homelink.iot.demo.index.api;

/**
 * One page of a list answer of the IoT cloud ({total, pageNo, pageSize, data}), parsed by
 * IndexIotCallback with fastjson; T is the list type of data.
 */
public class ResponseT<T> {

    private int total;
    private int pageNo;
    private int pageSize;
    private T data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
