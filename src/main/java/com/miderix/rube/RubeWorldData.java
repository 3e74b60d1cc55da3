/*
 * Holds a whole parsed scene: step and solver settings, gravity, and the body and joint lists,
 * with linear searches that find bodies, fixtures and joints by name or position. Single lookups
 * return the first match in list order, or null; plural lookups return a new list, which may be
 * empty. Body and fixture lookups call equals on the given name, so they need it non-null, and
 * they need the body list and each body's fixture list to be non-null.
 */
package com.miderix.rube;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RubeWorldData
{
	private float stepsPerSecond;
	private int positionIterations;
	private int velocityIterations;
	private boolean warmStarting;
	private boolean continuousPhysics;
	private boolean subStepping;
	private boolean allowSleep;
	private boolean autoClearForces;
	private Vector2 gravity;
	private ArrayList<RubeBodyData> body;
	private ArrayList<RubeJointData> joint;

	public ArrayList<RubeJointData> getJointDatas() {
		return joint;
	}

	public ArrayList<RubeBodyData> getBodyDatas() {
		return body;
	}

	public Vector2 getGravity() {
		return gravity;
	}

	public float getStepsPerSecond() {
		return stepsPerSecond;
	}

	public int getPositionIterations() {
		return positionIterations;
	}

	public int getVelocityIterations() {
		return velocityIterations;
	}

	public boolean isAllowSleep() {
		return allowSleep;
	}

	public boolean isContinuousPhysics() {
		return continuousPhysics;
	}

	public boolean isSubStepping() {
		return subStepping;
	}

	public boolean isWarmStarting() {
		return warmStarting;
	}

	public boolean isAutoClearForces() {
		return autoClearForces;
	}

	/**
	 * Returns the first body whose name matches and stops there, so later bodies with the same
	 * name are never returned.
	 */
	public RubeBodyData getBodyWithName(String name) {
		RubeBodyData result = null;
		for(int i=0; i<body.size(); i++) {
			RubeBodyData props = body.get(i);
			if (name.equals(props.getName())) {
				result = props;
				break;
			}
		}
		return result;
	}

	/**
	 * Collects every matching body, so all duplicates of a name are returned in list order.
	 */
	public ArrayList<RubeBodyData> getBodiesWithName(String name) {
		ArrayList<RubeBodyData> results = new ArrayList<>();
		for(int i=0; i<body.size(); i++) {
			RubeBodyData props = body.get(i);
			if (name.equals(props.getName())) {
				results.add(props);
			}
		}

		return results;
	}

	/**
	 * Concatenates the matches body by body, keeping fixture order within each body.
	 */
	public List<RubeFixtureData> getFixturePropsWithName(String fixtureName) {
		List<RubeFixtureData> result = new ArrayList<RubeFixtureData>();
		for(int i=0; i<body.size(); i++) {
			RubeBodyData entry = body.get(i);

			List<RubeFixtureData> matchingFixtures = getChildFixturesWithName(fixtureName, entry);
			if (matchingFixtures != null)
				result.addAll(matchingFixtures);
		}

		return result;
	}

	/**
	 * Searches the bodies in order and returns the first match found in the earliest body that has
	 * one.
	 */
	public RubeFixtureData getFixturePropWithName(String fixtureName) {
		RubeFixtureData result = null;
		for(int i=0; i<body.size(); i++) {
			RubeBodyData entry = body.get(i);
			result = getChildFixtureWithName(fixtureName, entry);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	/**
	 * Only the first body named bodyName is searched, so a fixture on a second body with that same
	 * name is never found.
	 */
	public RubeFixtureData getFixturePropWithName(String fixtureName, String bodyName) {
		RubeFixtureData result = null;
		RubeBodyData data = getBodyWithName(bodyName);
		if (data != null) {
			result = getChildFixtureWithName(fixtureName, data);
		}
		return result;
	}

	public RubeFixtureData getChildFixtureWithName(String fixtureName, RubeBodyData bodyProperties) {
		RubeFixtureData result = null;
		for (int i = 0; i < bodyProperties.getFixtures().size(); i++) {
			RubeFixtureData fixtureProperties = bodyProperties.getFixtures().get(i);
			if(fixtureName.equals(fixtureProperties.getName())){
				result = fixtureProperties;
				break;
			}
		}
		return result;
	}

	public List<RubeFixtureData> getChildFixturesWithName(String fixtureName, RubeBodyData bodyProperties) {
		List<RubeFixtureData> result = new ArrayList<RubeFixtureData>();
		for (int i = 0; i < bodyProperties.getFixtures().size(); i++) {
			RubeFixtureData fixtureProperties = bodyProperties.getFixtures().get(i);
			if(fixtureName.equals(fixtureProperties.getName())){
				result.add(fixtureProperties);
			}
		}
		return result;
	}

	/**
	 * Flattens every body's fixtures into one new list, in body order.
	 */
	public List<RubeFixtureData> getAllFixtureDatas() {
		List<RubeFixtureData> result = new ArrayList<RubeFixtureData>();
		for (int i = 0; i < body.size(); i++) {
			RubeBodyData bodyProperties = body.get(i);
			result.addAll(bodyProperties.getFixtures());
		}
		return result;
	}

	/**
	 * Unlike the body and fixture lookups, a null name returns null instead of throwing, because
	 * it is checked before equals is called.
	 */
	public RubeJointData getJointWithName(String name) {
		RubeJointData result = null;
		for (int i = 0; i < joint.size(); i++) {
			RubeJointData jp = joint.get(i);
			if(name != null && name.equals(jp.getName())){
				result = jp;
				break;
			}
		}
		return result;
	}

	/**
	 * indexOf compares with equals and returns -1 when the data is not in the list.
	 */
	public int getBodyIndex(RubeBodyData bodyData) {
		return body.indexOf(bodyData);
	}

}
