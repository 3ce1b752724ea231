/*
 * Holds the data for one row of a multi-type list. getItemType, required by the MultiItemEntity
 * interface of BaseRecyclerViewAdapterHelper, tells that library's adapter which view type the row
 * uses. connectData, data and gameData hold the row's payload. The class ties no item type to a
 * payload, so any of the three may be null or set at once, and itemType is 0 until set.
 */
package com.belvonix.cloudpc.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeItem extends BaseResponse implements MultiItemEntity {
    private ConnectStatusResult.ConnectStatusData connectData;
    private List<DeviceListResponse.DeviceItem> data;
    private List<GameListResult.GameItem> gameData;
    private int itemType;

    public ConnectStatusResult.ConnectStatusData getConnectData() {
        return connectData;
    }

    public List<DeviceListResponse.DeviceItem> getData() {
        return data;
    }

    public List<GameListResult.GameItem> getGameData() {
        return gameData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setConnectData(ConnectStatusResult.ConnectStatusData connectData) {
        this.connectData = connectData;
    }

    public void setData(List<DeviceListResponse.DeviceItem> data) {
        this.data = data;
    }

    public void setGameData(List<GameListResult.GameItem> gameData) {
        this.gameData = gameData;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
