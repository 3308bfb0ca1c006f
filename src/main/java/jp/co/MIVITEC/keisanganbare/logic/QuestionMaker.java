package jp.co.MIVITEC.keisanganbare.logic;

import java.util.Arrays;
import java.util.Random;

import jp.co.MIVITEC.keisanganbare.setting.Settings;

import net.goui.util.MTRandom;

/**
 * 문제를 만들기 위한 로직을 구성하는 클래스
 */
public class QuestionMaker {
	
	/** 싱글톤 패턴을 위한 비공개 인스턴스 */
	private static QuestionMaker instance = new QuestionMaker();
	
	/** 난수추출용 Random개체 */
	private Random random = new MTRandom();
	
	/** 전의 x항 */
	private int preX = Integer.MIN_VALUE;
	
	/** 전의 y항 */
	private int preY = Integer.MIN_VALUE;

	
	/** private 생성자 */
	private QuestionMaker() {
		// Private, so create() is the only way to get an instance, and preX/preY persist across
		// all callers.
		return;
	}

	/**
	 * QuestionMaker객체를 반환
	 * @return QuestionMaker객체
	 */
	public static QuestionMaker create() {
		// Every call returns the same instance, so the repeat check in makeQuestion spans all
		// callers.
		return instance;
	}
	
	/**
	 * 문제를 생성한다. 
	 * 
	 * 설정 플래그에 따라 기호를 고르고, 그 기호에 맞는 피연산자를 난수로 정한다.
	 * 
	 * @return 생성된 Question 객체
	 */
	public Question makeQuestion() {

		// The operator flag checks below exclude one another, so at most one assignment runs. If
		// no operator flag is set, operator stays null and is passed on to Question.
		int x = 0;
		int y = 0;
		Settings.Operator operator = null;
		
		//기호부터 결정 ---------------------------------------------------------------------------
		
		
		if( Settings.FLAG_ADDITION && !Settings.FLAG_SUBTRACTION && !Settings.FLAG_KUKU){
			
			operator = Settings.Operator.ADDITION;
			
		}
		if( !Settings.FLAG_ADDITION &&  Settings.FLAG_SUBTRACTION && !Settings.FLAG_KUKU){
			
			operator = Settings.Operator.SUBTRACTION;
			
		}
		if( !Settings.FLAG_ADDITION && !Settings.FLAG_SUBTRACTION &&  Settings.FLAG_KUKU){
			
			operator = Settings.Operator.KUKU;
			
		}
		if( Settings.FLAG_ADDITION &&  Settings.FLAG_SUBTRACTION && !Settings.FLAG_KUKU){
			
			// nextInt(2) returns only 0 or 1, so the default branch is never taken.
			switch(this.random.nextInt(2)){
				
				case 0:
					operator = Settings.Operator.SUBTRACTION;
					break;
					
				case 1:
					operator = Settings.Operator.ADDITION;
					break;
					
				default:
					break;
			}
		}
		
		if( !Settings.FLAG_ADDITION &&  Settings.FLAG_SUBTRACTION &&  Settings.FLAG_KUKU){
			
			switch(this.random.nextInt(2)){
				
				case 0:
					operator = Settings.Operator.KUKU;
					break;
					
				case 1:
					operator = Settings.Operator.SUBTRACTION;
					break;
					
				default:
					break;
			}
		}
		
		if( Settings.FLAG_ADDITION && !Settings.FLAG_SUBTRACTION &&  Settings.FLAG_KUKU){
			
			switch(this.random.nextInt(2)){
				
				case 0:
					operator = Settings.Operator.KUKU;
					break;
					
				case 1:
					operator = Settings.Operator.ADDITION;
					break;
					
				default:
					break;
			}
		}
		
		if( Settings.FLAG_ADDITION &&  Settings.FLAG_SUBTRACTION &&  Settings.FLAG_KUKU){
			
			// The values 1..999 split into 333 per residue mod 3, so each of the three operators
			// has equal odds.
			switch((this.random.nextInt(999) + 1) % 3){
				
				case 0:
					operator = Settings.Operator.KUKU;
					break;
					
				case 1:
					operator = Settings.Operator.SUBTRACTION;
					break;
					
				case 2:
					operator = Settings.Operator.ADDITION;
					break;
					
				default:
					break;
			}
		}
		
		
		//오퍼레이터에 따라 피연산자 결정 ----------------------------------------------------------------------
		
		if (operator == Settings.Operator.KUKU) {
			
			// Both operands fall in 1..9 because nextInt(9) yields 0..8. The pair is redrawn until
			// it differs from the previous one, and this branch records it and returns by itself,
			// skipping the repeat check at the end.
			do {
				//1자리의 난수만 추출한다(구구단의 곱셈에서는 반드시 한 자릿수의 수가 피연산자가 되므로)
				x = this.random.nextInt(9) + 1;
				y = this.random.nextInt(9) + 1;
			
			} while (this.preX == x && this.preY == y);
			
			this.preX = x;
			this.preY = y;
			
			//문제 생성
			return new Question(x, y, operator);
		}
		
		if (operator == Settings.Operator.ADDITION) {
			
			//재귀가 필요한 항
			boolean[] recuseFlags = null;
			// The pair is redrawn until every entry of recuseFlags is false, which is tested by
			// comparing against a fresh all-false array. The carry rule compares ones digits: with
			// carrying off, 27+15 is rejected because 7+5 = 12.
			boolean   again = false;
			
			do {
				int addition1PlaseValue   = 0;
				
				//1항 결정
				if ( Settings.FLAG_AUGEND_1PLACE && !Settings.FLAG_AUGEND_2PLACE) {
					
					// The ranges are 0..9 from nextInt(10), 10..99 from nextInt(90)+10, and 0..99
					// from nextInt(100).
					addition1PlaseValue  = 10;
					x = this.random.nextInt(addition1PlaseValue);
					
				} else if (!Settings.FLAG_AUGEND_1PLACE &&  Settings.FLAG_AUGEND_2PLACE) {
					
					addition1PlaseValue  = 90;
					x = this.random.nextInt(addition1PlaseValue) + 10;
					
				} else if ( Settings.FLAG_AUGEND_1PLACE &&  Settings.FLAG_AUGEND_2PLACE) {
					
					addition1PlaseValue  = 100;
					x = this.random.nextInt(addition1PlaseValue);
				}
				
				//0을 포함하는 설정이 아니고 만들어진 수가 0이라면 다시 만든다
				if(!Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 && x == 0) {
					
					// continue in a do-while jumps straight to the while test, so again must be
					// set to true first, or the loop would exit with x still 0.
					again = true;
					continue;
				}
				
				//[2ケタのやさしいもんだい]が設定されているなら
				if(x > 10 && Settings.FLAG_AUGEND_EASY_2PLACE) {
					
					//일의 자리를 0으로 만든다. ("55" => "50" 등)
					x = x / 10 * 10;
				}
				
				//2항 결정
				do {
					// Only y is redrawn in this inner loop, and x stays fixed while a zero y is
					// being excluded.
					if ( Settings.FLAG_ADDEND_1PLACE && !Settings.FLAG_ADDEND_2PLACE) {
						
						addition1PlaseValue  = 10;
						y = this.random.nextInt(addition1PlaseValue);
						
					} else if (!Settings.FLAG_ADDEND_1PLACE &&  Settings.FLAG_ADDEND_2PLACE) {
						
						addition1PlaseValue  = 90;
						y = this.random.nextInt(addition1PlaseValue) + 10;
						
					} else if ( Settings.FLAG_ADDEND_1PLACE &&  Settings.FLAG_ADDEND_2PLACE) {
						
						addition1PlaseValue  = 100;
						y = this.random.nextInt(addition1PlaseValue);
					}
				
				//0을 포함하는 설정이 아니고 만들어진 수가 0이라면 다시 만든다
				} while(!Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 && y == 0);
				
				// A y above 10 drops its ones digit, for example 47 becomes 40.
				if(y > 10 && Settings.FLAG_ADDEND_EASY_2PLACE) {
					
					y = y / 10 * 10;
				}
				
				//루프용의 변수
				int plusedY = x + y;
				 
				/* 
				* -- 다음의 경우에 재귀를 행하는 배열에 true를 설정한다.
				*  [100을 넘는 답]설정 플래그가 OFF 이고 답이 100을 넘는다
				*  [10을 넘는 답]설정 플래그가 OFF이고, 1항과 2항의 [2자리]설정이 모두 OFF이고, 답이 10을 넘는다
				*  [올림수 포함]설정 플래그가 OFF 이고, x와 y의 일의 자리끼리의 합이 9를 넘는다
				*  [답에 0을 포함]설정 플래그가 OFF이고 답이 0이다
				*/
				recuseFlags = new boolean[]{
					!Settings.FLAG_SUM_OVER100
							&& plusedY > 100,
					!Settings.FLAG_SUM_OVER10
							&& !Settings.FLAG_AUGEND_2PLACE
							&& !Settings.FLAG_ADDEND_2PLACE
							&& plusedY > 10,
					!Settings.FLAG_ADDITION_INCREASE
							&& x % 10 + y % 10 > 9,
					!Settings.FLAG_SUM0
							&& plusedY == 0,
				};
				
				//다음 루프를 할 것인지 결정. recuseFlags가 전부 false일 때에는 루프하지 않는다.
				again = !Arrays.equals(recuseFlags, new boolean[recuseFlags.length]);
				
			} while (again);
		}
		
		if (operator == Settings.Operator.SUBTRACTION) {
			
			//재귀가 필요한 항
			boolean[] recuseFlags = null;
			// Same scheme as addition, but a negative answer is always rejected. With borrowing
			// off, 32-15 is rejected because 2-5 < 0.
			boolean   again = false;
			
			do {
				int addition1PlaseValue = 0;
				
				//1항 결정
				if ( Settings.FLAG_MINUEND_1PLACE && !Settings.FLAG_MINUEND_2PLACE) {
					
					addition1PlaseValue = 10;
					x = this.random.nextInt(addition1PlaseValue);
					
				} else if (!Settings.FLAG_MINUEND_1PLACE &&  Settings.FLAG_MINUEND_2PLACE) {
					
					addition1PlaseValue = 90;
					x = this.random.nextInt(addition1PlaseValue) + 10;
					
				} else if ( Settings.FLAG_MINUEND_1PLACE &&  Settings.FLAG_MINUEND_2PLACE) {
					
					addition1PlaseValue = 100;
					x = this.random.nextInt(addition1PlaseValue);
				}
				
				//0을 포함하는 설정이 아니고 만들어진 수가 0이라면 다시 만든다
				if(!Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 && x == 0) {
					
					again = true;
					continue;
				}
				
				//[2ケタのやさしいもんだい]が설정されているなら
				if(x > 10 && Settings.FLAG_MINUEND_EASY_2PLACE) {
					
					//일의 자리를 0으로 만든다. ("55" => "50" 등)
					x = x / 10 * 10;
				}
				
				//2항 결정
				do {
					if ( Settings.FLAG_SUBTRAHEND_1PLACE && !Settings.FLAG_SUBTRAHEND_2PLACE) {
						
						addition1PlaseValue = 10;
						y = this.random.nextInt(addition1PlaseValue);
						
					} else if (!Settings.FLAG_SUBTRAHEND_1PLACE &&  Settings.FLAG_SUBTRAHEND_2PLACE) {
						
						addition1PlaseValue = 90;
						y = this.random.nextInt(addition1PlaseValue) + 10;
						
					} else if ( Settings.FLAG_SUBTRAHEND_1PLACE &&  Settings.FLAG_SUBTRAHEND_2PLACE) {
						
						addition1PlaseValue = 100;
						y = this.random.nextInt(addition1PlaseValue);
					}
				
				//0을 포함하는 설정이 아니고 만들어진 수가 0이라면 다시 만든다
				} while(!Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 && y == 0);
				
				// A y above 10 drops its ones digit, for example 47 becomes 40.
				if(y > 10 && Settings.FLAG_SUBTRAHEND_EASY_2PLACE) {
					
					y = y / 10 * 10;
				}
				
				//루프용의 변수
				int minusedY = x - y;
				 
				/* 
				* -- 다음의 경우에 재귀를 행하는 배열에 true를 설정한다.
				*  답이 음수이다
				*  [내림수 포함]설정 플래그가 OFF이고, x와 y의 일의 자리끼리의 차가 음수이다
				*  [답에 0을 포함]설정 플래그가 OFF이고 답이 0이다
				*/
				recuseFlags = new boolean[]{
					minusedY < 0,
					!Settings.FLAG_SUBTRACTION_DECREASE
							&& x % 10 - y % 10 < 0,
					!Settings.FLAG_DIFFERENCE0
							&& minusedY == 0,
				};
				
				//다음 루프를 할 것인지 결정. recuseFlags가 전부 false일 때에는 루프하지 않는다.
				again = !Arrays.equals(recuseFlags, new boolean[recuseFlags.length]);
				
			} while (again);
			
		}
		
		//객체를 생성하기 전에 전에 했던 것과 완전히 동일한 문제를 만들어 버렸을 때에는
		//재귀로 다른 문제를 시도한다
		Question quest;
		// Only x and y are compared, not the operator, so 5+2 right after 5-2 also counts as a
		// repeat. The recursion goes on until a different pair comes out, and preX/preY change
		// only when a Question is built.
		if (this.preX == x && this.preY == y) {
			quest = this.makeQuestion();
		} else {
			this.preX = x;
			this.preY = y;
			quest = new Question(x, y, operator);
		}
		return quest;
	}
}
