/*
 * Carries the selected item's id and title, set once in the constructor and exposed only through
 * getters.
 */
package com.zalnovo.Kindergarten.event;

/**
 * EventBus事件：在列表中选中了一项（班级或宝宝），携带其id和名称
 */
public class StudentSelectEvent {
	private String id;
	private String title;

	public StudentSelectEvent(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
